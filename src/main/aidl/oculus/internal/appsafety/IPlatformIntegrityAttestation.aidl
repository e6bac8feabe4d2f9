package oculus.internal.appsafety;

interface IPlatformIntegrityAttestation {
    String getAttestationToken(in byte[] clientChallenge, String audience);
}
