/*
 * Five fixed layers, each holding the PausableGroup passed to init; getGroup gives null before
 * then.
 */
package app.flow;

import java.util.Comparator;

/**
 * Stage layers in draw order: later constants draw above earlier ones.
 */
public enum Layer {
	map, sprite, effect, ui, top;

	private PausableGroup group;

	public void init(PausableGroup group) {
		this.group = group;
	}

	public PausableGroup getGroup() {
		return group;
	}

	/**
	 * No layer is sorted.
	 */
	public Comparator getComparator() {
		return null;
	}
}
