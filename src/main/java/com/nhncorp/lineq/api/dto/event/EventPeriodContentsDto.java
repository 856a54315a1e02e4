/*
 * Holds two independent flags, one for whether the event period is current and one for whether the
 * notice period is current, plus a display label for the period; nothing links the flags.
 */
package com.nhncorp.lineq.api.dto.event;

public class EventPeriodContentsDto {
	private boolean isEventPeriod;
	private boolean isNoticePeriod;
	private String eventPeriodLabel;

	public boolean isEventPeriod() {
		return isEventPeriod;
	}

	/**
	 * Getters use the is prefix while setters are named setIs..., so setter-derived and
	 * getter-derived property names differ.
	 */
	public void setIsEventPeriod(boolean isEventPeriod) {
		this.isEventPeriod = isEventPeriod;
	}

	public boolean isNoticePeriod() {
		return isNoticePeriod;
	}

	public void setIsNoticePeriod(boolean isNoticePeriod) {
		this.isNoticePeriod = isNoticePeriod;
	}

	public String getEventPeriodLabel() {
		return eventPeriodLabel;
	}

	public void setEventPeriodLabel(String eventPeriodLabel) {
		this.eventPeriodLabel = eventPeriodLabel;
	}

}
