/*
 * ButterKnife-style binder for ForTestsActivity. The constructor looks up the test image and three
 * buttons in the source view and wires each button to its own click listener, and unbind reverses
 * this.
 */
package br.com.eltara;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForTestsActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null only between construction and unbind; unbind uses it to detect a second call.
	 */
	private ForTestsActivity target;

	private View testButtonView;
	private View saveButtonView;
	private View loadButtonView;

	@UiThread
	public ForTestsActivity_ViewBinding(ForTestsActivity target, View source) {
		this.target = target;


		// The findRequired helpers throw if the id is missing from the layout, so construction
		// fails rather than leaving a null field.
		target.projectImage = Utils.findRequiredViewAsType(source, R.id.imageForTest, "field 'projectImage'", ImageView.class);

		testButtonView = Utils.findRequiredView(source, R.id.button_for_test, "method 'testeGenerico'");
		testButtonView.setOnClickListener(new ForTestsGenericClickListener(this, target));

		saveButtonView = Utils.findRequiredView(source, R.id.salvar_projeto, "method 'salvarprojeto'");
		saveButtonView.setOnClickListener(new ForTestsSaveClickListener(this, target));

		loadButtonView = Utils.findRequiredView(source, R.id.carregar_projeto, "method 'carregarProjeto'");
		loadButtonView.setOnClickListener(new ForTestsLoadClickListener(this, target));
	}

	@Override
	public void unbind() {
		ForTestsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind call throw. Detaching the listeners means
		// the views no longer hold references to the activity through them.
		this.target = null;

		target.projectImage = null;

		testButtonView.setOnClickListener(null);
		testButtonView = null;
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
		loadButtonView.setOnClickListener(null);
		loadButtonView = null;
	}
}
