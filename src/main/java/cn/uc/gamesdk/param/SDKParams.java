/*
 * A string-keyed map of arbitrary values, with put calls that can be chained and typed reads that
 * fall back to a default. The copy constructor copies entries shallowly, so value objects stay
 * shared between the two instances. Serialization works only when every stored value is itself
 * serializable.
 */
package cn.uc.gamesdk.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable{

    private Map<String,Object> values = new HashMap<>();

    public SDKParams(){
    }

    public SDKParams(SDKParams p){
        if (p != null && !p.isEmpty()) {
            values.putAll(p.values);
        }
    }

    public SDKParams(String key, Object value){
        values.put(key, value);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean contains(String key){
        return values.containsKey(key);
    }

    public SDKParams put(String key, Object value){
        values.put(key, value);
        return this;
    }

    public SDKParams putAll(Map<String, Object> map){
        values.putAll(map);
        return this;
    }

    public Iterator<Map.Entry<String, Object>> iterator(){
        if(values != null){
            return values.entrySet().iterator();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defVal){
        Object object = values.get(key);
        // A stored null and a missing key both return defVal. A value of the wrong type is not
        // caught here; it throws ClassCastException at the caller, where the result is assigned.
        return object == null ? defVal : (T) object;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static <T> T get(SDKParams params, String key, T defVal){
        if (params == null) {
            return defVal;
        }
        return params.get(key, defVal);
    }

    public void remove(String key){
        values.remove(key);
    }
}
