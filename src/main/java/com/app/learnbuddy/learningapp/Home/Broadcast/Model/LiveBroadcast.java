package com.app.learnbuddy.learningapp.Home.Broadcast.Model;

/**
 * A broadcast that is on air now (media/get-broadcasts, data.live_broadcasts): the same fields
 * as a recorded one.
 */
public class LiveBroadcast extends Broadcast {
}
