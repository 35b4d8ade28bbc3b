package bot.touchkin.adapter;

import d.a.n.b;

/**
 * Empty implementation of the interface; it has no methods of its own.
 */
class ActionModeCallbackStub implements b.a {
}
