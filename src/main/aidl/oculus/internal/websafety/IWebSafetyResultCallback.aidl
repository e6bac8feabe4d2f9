package oculus.internal.websafety;

import com.lorletix.os.WebSafetyResult;

interface IWebSafetyResultCallback {
    void onError();
    void onResult(in WebSafetyResult result);
}
