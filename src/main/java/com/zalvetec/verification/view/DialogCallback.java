/*
 * The dialogs here report through this interface which button was clicked, by an integer id.
 */
package com.zalvetec.verification.view;

public interface DialogCallback {
	void onClick(int id);
}
