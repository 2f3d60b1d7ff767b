package com.melderen.ieqt.kaoshi.entity.event

/**
 * An EventBus message: [tag] says what happened, [object1] carries its payload if any.
 */
class EventBusBean(val tag: Int, val object1: Any? = null)
