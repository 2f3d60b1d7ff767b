package com.melderen.ieqt.kaoshi.entity.event

/**
 * An EventBus message: [tag] says what happened, [payload] carries what it is about, if anything.
 */
class EventBusBean(val tag: Int, val payload: Any? = null)
