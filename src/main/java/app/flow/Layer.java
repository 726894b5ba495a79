package app.flow;

import java.util.Comparator;

/**
 * Stage layers in draw order: later constants draw above earlier ones.
 */
public enum Layer {
	map, sprite, effect, ui, top;

	private Layer2 group;

	public void init(Layer2 group) {
		this.group = group;
	}

	public Layer2 getGroup() {
		return group;
	}

	/**
	 * No layer is sorted.
	 */
	public Comparator getComparator() {
		return null;
	}
}
