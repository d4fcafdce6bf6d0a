/*
 * Wraps JOptionPane calls so callers can show a confirm, error, input or information dialog with a
 * title and no parent window.
 */
package vmx.util;

import javax.swing.JOptionPane;

/**
 * Shows simple Swing dialogs.
 */
public class MessageBox {

public static int showConfirm (String message, String title) {
	return JOptionPane.showConfirmDialog(null,message,title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
}

public static void showError (String message, String title) {
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
}

public static String showInput (String message, String value, String title) {
	// Returns the typed text, or null if the user cancels.
	return (String)JOptionPane.showInputDialog(null,message,title,JOptionPane.PLAIN_MESSAGE,null,null,value);
}

public static void showMessage (String message, String title) {
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);
}
}
