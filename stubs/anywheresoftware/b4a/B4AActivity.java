// Stand-in for the B4A runtime's B4AActivity: the interface of the generated activities (menu items).
package anywheresoftware.b4a;

public interface B4AActivity {
	/** Called when the app adds a menu item; the generated activities keep the list for onCreateOptionsMenu. */
	default void addMenuItem(B4AMenuItem item) {
	}
}
