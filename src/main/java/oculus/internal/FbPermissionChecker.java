package oculus.internal;

/**
 * checkFbPermission returns true when the named permission is set for that package.
 */
public interface FbPermissionChecker {

    /**
     * Checks whether the given facebook permission is set for the given package.
     *
     * @param packageName name of the package to check
     * @param permission name of the facebook permission to check for
     */
    public boolean checkFbPermission(String packageName, String permission);
}
