package ua.com.taltetra.battery.bean;

/**
 * One key/value settings row. Cupboard maps the fields to the columns and _id to the row id.
 */
public class SettingsBean {

	private Long _id;
	private String key;
	private String value;

	public Long get_id() {
		return _id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
