/*
 * Callback that SingleChoiceAdapter calls with the position of the tapped row.
 */
package com.Zenvora.adapter;

public interface ChoiceListener {
	
	public abstract void onChoice(int position);
	
}
