package jp.quatenex.common.android.notice.notification.model;

/**
 * Version condition of a notification: type (appVer or platformVer), version value and condition
 * (le, eq or ge).
 */
public class NotificationTarget {
	private String type;
	private String value;
	private String condition;

	public NotificationTargetType getType() {
		return NotificationTargetType.safetyValueOf(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public String toString() {
		return "[type : " + type + ", value : " + value + ", condition : " + condition + "]";
	}
}
