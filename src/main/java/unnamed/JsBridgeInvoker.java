package unnamed;

import android.webkit.JavascriptInterface;

import com.ironsource.sdk.controller.w;
import com.ironsource.sdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

/**
 * Dispatches calls coming from page script to the native API by method name through reflection.
 */
public class JsBridgeInvoker {

    public static final String TAG = "b3";
    public final w.d nativeApi;

    public JsBridgeInvoker(w.d nativeApi) {
        this.nativeApi = nativeApi;
    }

    /**
     * Invokes the named method on the native API, but only if it is exposed to JavaScript.
     * @param functionName name of the interface method to be called
     * @param functionParams the params for the interface method
     */
    public final synchronized void callNativeApi(String functionName, String functionParams)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A missing target is logged and the call dropped instead of throwing.
        if (nativeApi == null) {
            Logger.e(TAG, "!!! nativeAPI == null !!!");
            return;
        }
        // Only methods declared on w.d that take one String can be found; any other name throws
        // NoSuchMethodException.
        Method method = w.d.class.getDeclaredMethod(functionName, String.class);
        boolean hasJavaScriptInterface = method.isAnnotationPresent(JavascriptInterface.class);

        // Only methods annotated for script access are invoked; anything else is refused.
        if (hasJavaScriptInterface) {
            method.invoke(nativeApi, functionParams);
        } else {
            throw new AccessControlException("Trying to access a private function: " + functionName);
        }
    }
}
