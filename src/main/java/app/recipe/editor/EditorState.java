/*
 * Editor states: Start and Finish are singletons, while Edit carries the CreateStep being edited.
 * Edit compares by that step alone, so two Edits for the same step are equal, and toString labels
 * it editingScreen.
 */
package app.recipe.editor;

public interface EditorState {

    final class Edit implements EditorState {

        private final CreateStep screen;
        public Edit(CreateStep screen) {
            this.screen = screen;
        }

        public final CreateStep getScreen() {
            return screen;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof rejects null and other state classes, so only another Edit can be equal.
            if (!(o instanceof EditorState.Edit)) return false;
            EditorState.Edit edit = (EditorState.Edit) o;
            return screen == edit.screen;
        }

        @Override
        public int hashCode() {
            // A null screen hashes to 0, matching equals, where two null screens compare equal
            // through ==.
            return screen == null ? 0 : screen.hashCode();
        }

        @Override
        public String toString() {
            return "Edit(editingScreen=" + screen + ")";
        }

    }

    final class Start implements EditorState {

        public static final EditorState.Start INSTANCE = new EditorState.Start();

        private Start() {
        }
    }

    final class Finish implements EditorState {

        public static final EditorState.Finish INSTANCE = new EditorState.Finish();

        private Finish() {
        }
    }

}
