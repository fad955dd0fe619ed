package de.oelkers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Command line options: "-name value" pairs and bare flags such as -expert.
 */
public class cmdOption {
	Map<String,String> options = new LinkedHashMap<String,String>();

	public cmdOption(String[] args) {
		for (int i = 0; i < args.length; i++) {
			// An option followed by a word that is no option takes it as value; otherwise it is a flag.
			if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
				options.put(args[i], args[++i]);
			} else {
				options.put(args[i], null);
			}
		}
	}

	public boolean existOption(String name) {
		return options.containsKey(name);
	}

	public String getParameter(String name, boolean mandatory) throws Exception {
		if (mandatory && options.get(name) == null) {
			throw new Exception("missing mandatory option: " + name);
		}
		return options.get(name);
	}

	public String getParameter(String name, boolean mandatory, String defaultValue) throws Exception {
		String value = getParameter(name, mandatory);
		return (value == null) ? defaultValue : value;
	}

	public void printAll() {
		for (Map.Entry<String,String> option : options.entrySet()) {
			System.out.println(option.getKey() + (option.getValue() == null ? "" : " " + option.getValue()));
		}
	}
}
