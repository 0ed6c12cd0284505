// Stand-in for the B4A runtime's B4AClass: the base of the app's classes (their BA and the BA of the activity they serve).
package anywheresoftware.b4a;

public interface B4AClass {
	boolean IsInitialized();

	BA getActivityBA();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public boolean IsInitialized() {
			return ba != null;
		}

		/** The current activity BA of the module this instance was created in; its own BA when there is none. */
		public BA getActivityBA() {
			if (ba == null)
				return null;
			BA current = ba.currentActivityBA();
			return current != null ? current : ba;
		}
	}
}
