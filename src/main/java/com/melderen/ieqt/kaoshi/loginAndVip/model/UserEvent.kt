package com.melderen.ieqt.kaoshi.loginAndVip.model

/** Posted on EventBus whenever the logged-in user changes. */
class UserEvent
