package oculus.internal;

public final class HexString {
    /**
     * Accepts upper or lower case digits. An empty string gives an empty array. For example,
     * "0aFf" gives {0x0a, (byte) 0xff}.
     */
    public static byte[] decode(String s) {
        // We cannot decode bytestrings with an odd number of digits:
        if ((s.length() % 2) == 1) {
            throw new IllegalArgumentException("malformed input");
        }
        final byte[] buffer = new byte[s.length() / 2];
        for (int i = 0; i < (s.length() / 2); i++) {
            // Convert two characters from hexadecimal:
            int high_nibble = Character.digit(s.charAt(i * 2 + 0), 16);
            int low_nibble = Character.digit(s.charAt(i * 2 + 1), 16);
            // Either being -1 means the character is not a hex digit:
            if (high_nibble == -1 || low_nibble == -1) {
                throw new IllegalArgumentException("invalid character");
            }
            // And add those two numbers again to form a byte:
            buffer[i] = (byte) ((high_nibble << 4) + low_nibble);
        }
        return buffer;
    }
    public static String encode(byte[] arr) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i<arr.length; i++) {
            // The byte is sign-extended, so mask after shifting. For example, -1 >> 4 is still -1,
            // and & 0xF gives 15, which is 'f'. The output is lowercase, two characters per byte.
            char high_nibble = Character.forDigit((arr[i] >> 4) & 0xF, 16);
            char low_nibble = Character.forDigit((arr[i] & 0xF), 16);
            hexString.append(high_nibble);
            hexString.append(low_nibble);
        }
        return hexString.toString();
    }
}
