package com.bf.plantsvszombies;

import java.util.TimerTask;

/**
 * Resets the peashooter's animation to its frame sequence.
 */
final class AnimationTask extends TimerTask {

	/** The plant. */
	private final Peashooter owner;
	
	/**
	 * Creates a new animation task.
	 */
	AnimationTask(Peashooter owner) {
		// Each run zeroes this plant's shoot-task frame count before restoring its shoot frame
		// sequence.
		this.owner = owner;
	}

	/**
	 * Called when the time has arrived.
	 */
	public final void run() {
		// Reset the shoot task's frame count
		Peashooter.getShootTask(owner).frameCount = 0;
		
		// The default sequence (shoot frames)
		owner.setFrameSequence(Peashooter.getShootFrames(owner));
	}
}
