/*
 * Gson type token for AssessmentRoot. The fragment argument is ignored.
 */
package bot.touchkin.ui.chat;

import bot.touchkin.model.AssessmentRoot;

import com.google.gson.reflect.TypeToken;

class AssessmentRootToken extends TypeToken<AssessmentRoot> {
    AssessmentRootToken(ChatFragment fragment) {}
}
