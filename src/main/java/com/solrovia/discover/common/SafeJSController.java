package com.solrovia.discover.common;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API 17 以前 addJavascriptInterface 会把对象的所有方法（含 getClass）暴露给页面，
 * 这里改为自己保存对象：页面用 prompt("safejs:" + json) 调用并取得返回值，
 * 或用 console.log("safejs:" + json) 做不需要返回值的调用，
 * json 为 {"obj":"appclient","func":"copy","args":["..."]}。只能调用对象自身类声明的 public 方法。
 */
public class SafeJSController {
    static final String PREFIX = "safejs:";

    private final HashMap<String, Object> mObjects = new HashMap<String, Object>();

    public SafeJSController(WebView webView) {
    }

    public void putJavascriptInterface(Object object, String name) {
        mObjects.put(name, object);
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage == null ? null : consoleMessage.message();
        if (!isCall(message)) {
            return false;
        }
        invoke(message);
        // Returning true consumes the console message.
        return true;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        if (!isCall(message)) {
            return false;
        }
        Object ret = invoke(message);
        // confirm is always called so the page's prompt returns. A void or null result becomes "".
        result.confirm(ret == null ? "" : String.valueOf(ret));
        return true;
    }

    private boolean isCall(String message) {
        // With no registered objects nothing counts as a call, and the message falls through to
        // the default handling.
        return message != null && message.startsWith(PREFIX) && !mObjects.isEmpty();
    }

    private Object invoke(String message) {
        try {
            JSONObject call = new JSONObject(message.substring(PREFIX.length()));
            Object target = mObjects.get(call.optString("obj"));
            String func = call.optString("func");
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            if (target == null) {
                return null;
            }
            // Only methods declared by the object's own class are searched. When public overloads
            // share a name and argument count, the pick follows getDeclaredMethods order, which is
            // unspecified.
            for (Method method : target.getClass().getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(func) || types.length != count
                        || !Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    values[i] = convert(args, i, types[i]);
                }
                return method.invoke(target, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown object or method, bad JSON, or any thrown exception all return null.
        return null;
    }

    private static Object convert(JSONArray args, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return args.optInt(i);
        } else if (type == long.class || type == Long.class) {
            return args.optLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.optBoolean(i);
        } else if (type == double.class || type == Double.class) {
            return args.optDouble(i);
        }
        // Parameters of other types get a String or null. Missing numbers default to 0, false or
        // NaN.
        return args.isNull(i) ? null : args.optString(i);
    }
}
