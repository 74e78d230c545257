/*
 * Bridges page JavaScript to static Java methods through the prompt dialog. The constructor builds
 * one script from injectedCls's callable methods, and onProgressChanged runs it in each new page.
 * onJsPrompt answers each prompt by invoking the matching method through reflection and returns a
 * JSON reply as the prompt's result. Only public static methods whose first parameter is a WebView
 * are exposed, and the page's arguments fill the remaining parameters.
 */
package com.galvevia.merchant.js;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A chrome client that gives the page a JavaScript object named injectedName whose functions call
 * the public static methods of injectedCls (those whose first parameter is the WebView). A call
 * goes through prompt(): the page sends {"method":..,"args":[..]} and gets back
 * {"code":200,"result":..} (or code 500 and an error message).
 */
public class InjectedChromeClient extends WebChromeClient {
    private final String mInjectedName;
    private final Class<?> mInjectedCls;
    private final String mInjectJs;
    private boolean mIsInjectedJS;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        mInjectedName = injectedName;
        mInjectedCls = injectedCls;
        // The script depends only on the class, so it is built once here and reused for every
        // page.
        mInjectJs = buildInjectJs();
    }

    private String buildInjectJs() {
        StringBuilder js = new StringBuilder();
        // The guard skips injection when the page already has an object of that name, so running
        // the script twice keeps the first object.
        js.append("(function(){if(window.").append(mInjectedName).append("){return;}var o={};");
        for (Method method : mInjectedCls.getDeclaredMethods()) {
            if (!isCallable(method)) {
                continue;
            }
            // Overloads share one JS function per name, assigned again for each of them; the Java
            // overload is chosen later by argument count.
            js.append("o.").append(method.getName()).append("=function(){")
                    .append("var r=JSON.parse(prompt(JSON.stringify({method:'").append(method.getName())
                    .append("',args:Array.prototype.slice.call(arguments)})));")
                    .append("if(r.code!=200){throw r.result;}return r.result;};");
        }
        js.append("window.").append(mInjectedName).append("=o;})()");
        return js.toString();
    }

    private static boolean isCallable(Method method) {
        int mod = method.getModifiers();
        Class<?>[] types = method.getParameterTypes();
        return Modifier.isPublic(mod) && Modifier.isStatic(mod) && types.length > 0 && types[0] == WebView.class;
    }

    /**
     * Injects the object once the page has loaded far enough, again for every new page.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress at or below 25 is taken as a new page starting; the first report above 25
        // injects the script once for that page.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS) {
            view.loadUrl("javascript:" + mInjectJs);
            mIsInjectedJS = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is answered as a bridge call, and returning true means the dialog is never
        // shown.
        result.confirm(call(view, message));
        return true;
    }

    private String call(WebView view, String message) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(message);
            String name = request.getString("method");
            JSONArray args = request.optJSONArray("args");
            int argc = args == null ? 0 : args.length();
            for (Method method : mInjectedCls.getDeclaredMethods()) {
                // Matches by name and argument count only; for example toast("hi") needs 2
                // parameters, so toast(WebView, String) is called with the view and "hi".
                if (!isCallable(method) || !method.getName().equals(name)
                        || method.getParameterTypes().length != argc + 1) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[argc + 1];
                values[0] = view;
                for (int i = 0; i < argc; i++) {
                    values[i + 1] = convert(args.get(i), types[i + 1]);
                }
                Object value = method.invoke(null, values);
                reply.put("code", 200);
                // A void or null result is sent as JSON null, giving code 200 with a null result.
                reply.put("result", value == null ? JSONObject.NULL : value);
                return reply.toString();
            }
            reply.put("code", 500);
            reply.put("result", "no method " + name + " with " + argc + " arguments");
        } catch (Exception e) {
            try {
                reply.put("code", 500);
                reply.put("result", "call failed: " + e);
            } catch (JSONException ignored) {
            }
        }
        return reply.toString();
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON null becomes Java null, which invoke rejects for a primitive parameter, so the call
        // ends with code 500.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        // Numbers are narrowed to the parameter's type, for example 3.7 for an int gives 3; a
        // non-number here throws ClassCastException.
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        // Other values such as booleans, JSONObject or JSONArray pass through unchanged, and
        // invoke rejects them if they do not fit the parameter.
        return value;
    }
}
