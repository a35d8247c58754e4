// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Library entry points: setup, locale, version and config checking. */
public final class Libbox {
    private static volatile SetupOptions setupOptions;
    private static volatile String locale = "";

    private Libbox() {
    }

    /** Records the paths and makes sure the base, working and temp directories exist. */
    public static void setup(SetupOptions options) throws Exception {
        String[] paths = {options.getBasePath(), options.getWorkingPath(), options.getTempPath()};
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                throw new IllegalArgumentException("setup: missing path");
            }
            File dir = new File(path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("setup: cannot create " + path);
            }
        }
        setupOptions = options;
    }

    public static void setLocale(String localeId) {
        locale = localeId;
    }

    /**
     * A fixed value in this stub; libbox returns the version of sing-box it was built from.
     */
    public static String version() {
        return "stand-in";
    }

    /**
     * Fixed in this stub; libbox returns the version of Go it was built with.
     */
    public static String goVersion() {
        return "none (stand-in)";
    }

    static boolean isSetUp() {
        return setupOptions != null;
    }

    /**
     * Parses the config and checks its shape: a JSON object whose inbounds, outbounds and route
     * rules are arrays of objects, every inbound and outbound with a type, tags unique, a tun
     * inbound's addresses valid prefixes, route.final naming an existing outbound, and every
     * route or DNS rule's rule_set naming a tag that route.rule_set defines.
     */
    public static void checkConfig(String configContent) throws Exception {
        parse(configContent);
    }

    static JSONObject parse(String configContent) throws Exception {
        if (configContent == null || configContent.trim().isEmpty()) {
            throw new Exception("decode config: empty config");
        }
        Object value;
        try {
            value = new JSONTokener(configContent).nextValue();
        } catch (JSONException error) {
            throw new Exception("decode config: " + error.getMessage(), error);
        }
        if (!(value instanceof JSONObject)) {
            throw new Exception("decode config: config is not a JSON object");
        }
        JSONObject config = (JSONObject) value;
        Set<String> outboundTags = new HashSet<>();
        checkList(config, "inbounds", new HashSet<String>());
        checkList(config, "outbounds", outboundTags);
        try {
            TunOptions.fromConfig(config);
        } catch (Exception error) {
            throw new Exception("decode config: tun inbound: " + error.getMessage(), error);
        }
        JSONObject route = config.optJSONObject("route");
        if (route != null) {
            String finalTag = route.optString("final", "");
            if (!finalTag.isEmpty() && !outboundTags.contains(finalTag)) {
                throw new Exception("initialize router: default outbound not found: " + finalTag);
            }
            Object rules = route.opt("rules");
            if (rules != null && !(rules instanceof JSONArray)) {
                throw new Exception("decode config: route.rules is not a list");
            }
        }
        Set<String> ruleSetTags = new HashSet<>();
        if (route != null) checkList(route, "rule_set", ruleSetTags);
        checkRuleSets(route == null ? null : route.optJSONArray("rules"), "route", ruleSetTags);
        JSONObject dns = config.optJSONObject("dns");
        checkRuleSets(dns == null ? null : dns.optJSONArray("rules"), "dns", ruleSetTags);
        return config;
    }

    private static void checkRuleSets(JSONArray rules, String owner, Set<String> defined) throws Exception {
        if (rules == null) return;
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) continue;
            Object named = rule.opt("rule_set");
            JSONArray tags = named instanceof JSONArray ? (JSONArray) named : new JSONArray();
            if (named instanceof String) tags.put(named);
            for (int j = 0; j < tags.length(); j++) {
                if (!defined.contains(tags.optString(j))) {
                    throw new Exception("initialize " + owner + " rule[" + i + "]: rule-set not found: " + tags.optString(j));
                }
            }
            checkRuleSets(rule.optJSONArray("rules"), owner, defined);
        }
    }

    private static void checkList(JSONObject config, String key, Set<String> tags) throws Exception {
        if (!config.has(key)) return;
        Object list = config.get(key);
        if (!(list instanceof JSONArray)) {
            throw new Exception("decode config: " + key + " is not a list");
        }
        JSONArray array = (JSONArray) list;
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            if (!(item instanceof JSONObject)) {
                throw new Exception("decode config: " + key + "[" + i + "] is not an object");
            }
            JSONObject entry = (JSONObject) item;
            String type = entry.optString("type", "");
            if (type.isEmpty()) {
                throw new Exception("decode config: " + key + "[" + i + "]: missing type");
            }
            String tag = entry.optString("tag", "");
            if (!tag.isEmpty() && !tags.add(tag)) {
                throw new Exception("decode config: " + key + "[" + i + "]: duplicate tag: " + tag);
            }
        }
    }
}
