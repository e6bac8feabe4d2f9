package oculus.internal.websafety;

import oculus.internal.websafety.IWebSafetyResultCallback;

interface IWebSafetyService {
    void verifyUri(String uri, in int[] categories, IWebSafetyResultCallback callback);
}
