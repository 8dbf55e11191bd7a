/*
 * Keeps only the text view of its five constructor arguments. The two layouts and two icons are
 * received but stored nowhere.
 */
package app.layout.binding;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class SingleTextBinding {
    /**
     * The text view.
     */
  public final SCMTextView textView;

  public SingleTextBinding(LinearLayout topLayout, IconTextView firstIcon, IconTextView secondIcon, LinearLayout bottomLayout, SCMTextView textView) {
    this.textView = textView;
  }
}
