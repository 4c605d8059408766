/*
 * Reacts to a dialog being dismissed in one of two activities, chosen by kind. Kind 0 reads the
 * eight fields of the add-recipe form, replaces each empty one with "-" and stores the joined
 * result as the activity's nutritionFacts. Any other kind treats the activity as the assistant
 * screen; only when its intro has not been shown does it record that in preferences and restart
 * the screen.
 */
package app.recipebook.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.melvonex.indianrecipes.AddMyRecipeActivity;
import com.dalnetra.library.aiassistant.AssistantActivity;

import app.html.HtmlBuilder;
import app.strings.StringAppender;
import app.textjoin.StringJoiner;

public final class FormDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final AppCompatActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppCompatActivity appCompatActivity = this.activity;
        switch (this.kind) {
            case 0:
                AddMyRecipeActivity addMyRecipeActivity = (AddMyRecipeActivity) appCompatActivity;
                // Each empty field becomes "-", so every slot keeps a placeholder; an empty title
                // and servings 4 yield "-" and "4".
                String obj = addMyRecipeActivity.getTitleField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getTitleField().getText().toString();
                String obj2 = addMyRecipeActivity.getIngredientsField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getIngredientsField().getText().toString();
                String obj3 = addMyRecipeActivity.getDirectionsField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getDirectionsField().getText().toString();
                String obj4 = addMyRecipeActivity.getServingsField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getServingsField().getText().toString();
                String obj5 = addMyRecipeActivity.getCaloriesField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getCaloriesField().getText().toString();
                String obj6 = addMyRecipeActivity.getCarbsField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getCarbsField().getText().toString();
                String obj7 = addMyRecipeActivity.getFatField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getFatField().getText().toString();
                String obj8 = addMyRecipeActivity.getProteinField().getText().toString().length() == 0 ? "-" : addMyRecipeActivity.getProteinField().getText().toString();
                // The parts are passed in form order (title, ingredients, directions, servings,
                // calories, carbs, fat, protein), with "<br>" between each pair, to StringJoiner,
                // StringAppender and HtmlBuilder, whose result becomes nutritionFacts.
                StringBuilder join = StringJoiner.join(obj, "<br>", obj2, "<br>", obj3);
                StringAppender.appendParts(join, "<br>", obj4, "<br>", obj5);
                StringAppender.appendParts(join, "<br>", obj6, "<br>", obj7);
                addMyRecipeActivity.nutritionFacts = HtmlBuilder.finish(join, "<br>", obj8);
                return;
            default:
                // If kind is nonzero and the activity is not an AssistantActivity, this cast
                // throws ClassCastException.
                AssistantActivity assistantActivity = (AssistantActivity) appCompatActivity;
                if (!assistantActivity.introShown) {
                    // apply writes theAssistantShown to the "pref" file in the background; it does
                    // not wait for the write.
                    assistantActivity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("theAssistantShown", true).apply();
                    // A new AssistantActivity is started and this one finished, so the screen
                    // reopens after the flag is set.
                    assistantActivity.startActivity(new Intent(assistantActivity, AssistantActivity.class));
                    assistantActivity.finish();
                    return;
                }
                // When introShown is already true, the dismissal does nothing.
                return;
        }
    }

    public FormDismissListener(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }
}
