/*
 * Runs a JavaScript snippet through the JDK script engine registered as "js" and returns the
 * JSResult the script leaves under its Result binding. Each eval builds a fresh engine, trims the
 * text with parserJscript, binds a new JSResult and then every caller parameter, and keeps those
 * bindings in binds so getBind can read script variables afterwards.
 */
package com.melnelor.bdf.util.script;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * 脚本引擎
 */
public class JSEngine {

    public JSEngine() {
    }

    /**
     * Keeps the given map itself, so objects in it that a script changes are seen by the caller.
     */
    public JSEngine(Map<String, Object> parameters) {
        setParameters(parameters);
    }

    /**
     * Engine-scope bindings of the latest eval; null until eval first runs, so getBind returns
     * null before then.
     */
    protected Bindings binds = null;

    /**
     * 上下文参数
     */
    protected Map<String, Object> _parameters = null;

    public void setParameters(Map<String, Object> value) {
        _parameters = value;
    }

    public Map<String, Object> getParameters() {
        return _parameters;
    }

    /**
     * 解释执行脚本
     * 
     * @param script
     * @return
     * @throws ScriptException
     */
    public JSResult eval(String script) throws ScriptException {

        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine engine = manager.getEngineByName("js");
        binds = engine.getBindings(ScriptContext.ENGINE_SCOPE);
        String scriptText = parserJscript(script);
        // An empty or null script skips evaluation and yields a default JSResult whose value is
        // true.
        if (scriptText == null || "".equals(scriptText)) {
            return new JSResult();
        }

        // Bound before the parameters, so a parameter named Result replaces this object and the
        // cast at the end then depends on that value's type.
        binds.put(JSResult.PARAMETER_NAME, new JSResult());
        if (getParameters() != null) {
            Map<String, Object> parameters = getParameters();

            for (String name : parameters.keySet()) {
                binds.put(name, parameters.get(name));
            }
        }

        // A bare expression becomes the result: "x > 1" is run as "Result.value=x > 1;".
        if (!scriptText.contains(JSResult.PARAMETER_VALUE_NAME)) {
            scriptText = String.format(JSResult.PARAMETER_VALUE_NAME + "=%s;", scriptText);
        }

        engine.setBindings(binds, ScriptContext.ENGINE_SCOPE);
        engine.eval(scriptText);
        return (JSResult) binds.get(JSResult.PARAMETER_NAME);
    }

    public Object getBind(String key) {
        if (binds != null)
            return binds.get(key);

        return null;
    }

    /**
     * 解析获取脚本内容
     * 
     * @param script
     * @return
     */
    public String parserJscript(String script) {
        String result = null;
        if (script == null)
            return result;

        // Only the text after the first "=||=" is kept, so "rule=||=a>1" gives "a>1"; without the
        // marker the script is returned unchanged.
        int scriptIndex = script.indexOf("=||=");
        if (scriptIndex != -1) {

            result = script.substring(scriptIndex + 4, script.length());

        } else {
            result = script;
        }

        return result;
    }

    public static void main(String[] cmdArgs) {
        Map<String, Object> args = new HashMap<>();
        List<String> effectRoleNames = new ArrayList<>();

        // Both eval calls share these lists, so each run adds one more entry to effectRoleNames
        // and the second print shows two.
        args.put("effectRoleNames", new ArrayList<>());
        args.put("effectRoleIds", new ArrayList<>());
        args.put("excludeRoleNames", new ArrayList<>());
        args.put("excludeRoleIds", new ArrayList<>());

        JSEngine jsEngine = new JSEngine();

        jsEngine.setParameters(args);

        String script = "effectRoleNames.add(\"角色1\");";

        try {
            jsEngine.eval(script);
        } catch (ScriptException e) {
            e.printStackTrace();
        }
        System.out.println(args);
        try {
            jsEngine.eval(script);
        } catch (ScriptException e) {
            e.printStackTrace();
        }
        System.out.println(args);

    }
}
