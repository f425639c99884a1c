// Stand-in of the Bukkit API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Top-level keys of a YAML file, over the defaults. */
public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options(){
		return options;
	}
	/** Reads YAML into the values, or into the defaults. */
	public void load(InputStream in, boolean asDefaults){
		Map<String, Object> map = new Yaml().load(in);
		if (map != null){
			(asDefaults ? defaults : values).putAll(map);
		}
	}
	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>();
		if (options.copyDefaults){
			all.putAll(defaults);
		}
		all.putAll(values);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)){
			// Plain SnakeYAML writes lists in flow style, such as [world]; Bukkit's YAML
			// configuration writes block style.
			new Yaml().dump(all, out);
		}
	}
	private Object get(String path){
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}
	public void set(String path, Object value){
		values.put(path, value);
	}
	public int getInt(String path){
		Object value = get(path);
		// A non-number gives 0; Bukkit gives the default's number instead.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List){
			for (Object item : (List<?>) value){
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
