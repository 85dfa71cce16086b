// Stand-in for the framework's IWorkScreenApplication: an application that opens work screens and content.
package javax.rad.application;

import java.util.Map;

import javax.rad.ui.IComponent;

/**
 * An application with work screens, content and messages.
 * <p>
 * Messages have an icon type (0 information, 1 warning, 2 error, 3 question) and a button type
 * (4 ok and cancel, 5 yes and no, 6 ok, 7 yes, no and cancel); the buttons call the methods of
 * the opener that are named by the actions.
 */
public interface IWorkScreenApplication extends IApplication
{
	/**
	 * How a work screen is shown.
	 */
	public enum Modality
	{
		/** modal. */
		Modal,
		/** not modal. */
		NotModal,
		/** as the work screen wants it ({@link IWorkScreen#isModal()}). */
		WorkScreen
	}

	/**
	 * Opens content, e.g. a dialog, in the application.
	 * 
	 * @param pOpener the component that opens it, or <code>null</code>
	 * @param pTitle the title
	 * @param pModal whether it is modal
	 * @param pContent the content
	 * @throws Throwable if the content can't be opened
	 */
	public void openContent(IComponent pOpener, String pTitle, boolean pModal, IContent pContent) throws Throwable;

	/**
	 * Closes content the application opened; the content may veto by throwing.
	 * 
	 * @param pContent the content
	 */
	public void close(IContent pContent);

	/**
	 * Opens a work screen.
	 * 
	 * @param pClassName the class name of the screen
	 * @param pModality how it is shown
	 * @param pParameter the parameters of the screen, or <code>null</code>
	 * @return the screen, or <code>null</code> if the open was vetoed
	 * @throws Throwable if the screen can't be opened
	 */
	public IWorkScreen openWorkScreen(String pClassName, Modality pModality, Map<String, Object> pParameter) throws Throwable;

	/**
	 * Shows a message.
	 * 
	 * @param pOpener the object whose methods the buttons call
	 * @param pIconType the icon type
	 * @param pButtonType the button type
	 * @param pMessage the text
	 * @param pOkAction the method of the ok (yes) button, or <code>null</code>
	 * @param pCancelAction the method of the cancel (no) button, or <code>null</code>
	 * @throws Throwable if the message can't be shown
	 */
	public void showMessage(Object pOpener, int pIconType, int pButtonType, String pMessage, String pOkAction, String pCancelAction) throws Throwable;

	/**
	 * Shows a yes/no question.
	 * 
	 * @param pOpener the object whose methods the buttons call
	 * @param pMessage the question
	 * @param pOkAction the method of the yes button
	 * @param pCancelAction the method of the no button, or <code>null</code>
	 * @throws Throwable if the question can't be shown
	 */
	public void showQuestion(Object pOpener, String pMessage, String pOkAction, String pCancelAction) throws Throwable;
}	// IWorkScreenApplication
