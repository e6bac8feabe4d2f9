package oculus.internal;

interface IGatekeeperService {
    boolean getBoolean(String name);
    String getString(String name);
}
