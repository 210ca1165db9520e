// Stand-in for the Honeywell AIDC SDK (com.honeywell.aidc), written from this app's calls only.
// It is not Honeywell's code: no scanner hardware, no service binding.
package com.honeywell.aidc;

public class TriggerStateChangeEvent {
}
