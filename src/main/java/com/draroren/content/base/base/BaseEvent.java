package com.draroren.content.base.base;

/**
 * What EventsInterface.initialize takes: the app's event logger, which its events manager
 * forwards the tracked events to.
 */
public abstract class BaseEvent {
}
