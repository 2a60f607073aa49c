/*
 * Three stateless variants (Idle, Active, Done), each kept as one shared instance behind a private
 * constructor, so callers compare them by identity.
 */
package app.calculator;

public interface Dismissal {
    final class Idle implements Dismissal {
        public static final Idle instance = new Idle();

        private Idle() {}
    }

    final class Active implements Dismissal {
        public static final Active instance = new Active();

        private Active() {}
    }

    final class Done implements Dismissal {
        public static final Done instance = new Done();

        private Done() {}
    }
}
