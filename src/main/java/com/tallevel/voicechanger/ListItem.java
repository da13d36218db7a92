package com.tallevel.voicechanger;

/**
 * Item de la lista.
 * 
 */
public class ListItem {

	/**
	 * These are resource ids, not resolved values. The adapter passes them to setImageResource and
	 * setText.
	 */
	protected int titleRes;
	protected int iconRes;
	protected int extraRes;
	protected boolean selected;
	
	public ListItem(int titleRes, int iconRes, int extraRes) {
		super();
		
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.extraRes = extraRes;
		
		// Items start unselected, so their row shows the play button.
		selected = false;
	}
	
	/**
	 * Recupera el string resource id
	 */
	public int getTitleRes() {
		return titleRes;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Recupera la imagen del ícono
	 */
	public int getIconRes() {
		return iconRes;
	}
	
	public int getExtraRes() {
		return extraRes;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
}
