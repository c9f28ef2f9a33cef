/*
 * Gallery picker built on a GridView backed by ProjetoListAdapter, with item clicks handled by
 * GaleriaItemClickListener. It returns a project id as the long extra "idProjeto" with result code
 * -1, which is Activity.RESULT_OK, and then finishes. Unlike GaleriaActivity, it loads nothing
 * remote.
 */
package br.com.eltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import br.com.eltara.adapters.ProjetoListAdapter;

public class GaleriaActivityOLD extends AppCompatActivity  {
    private ProjetoListAdapter adapter;
    private GridView gridView;
    private Menu menu;
    /**
     * Package-visible, so same-package classes can set it before onActivityResult returns it.
     */
    long selectedProjectId;

    /**
     * Final and package-visible, so same-package classes can call it; it always finishes the
     * activity.
     */
    final void returnSelectedProjeto(long projectId) {
        Intent data = new Intent();
        data.putExtra("idProjeto", projectId);
        setResult(-1, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 returning RESULT_OK re-sends whatever selectedProjectId holds, which is 0
        // if nothing has set it.
        if (requestCode == 1 && resultCode == -1) {
            returnSelectedProjeto(this.selectedProjectId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView((int) R.layout.activity_galeria_old);
        Toolbar toolbar = (Toolbar) findViewById(R.id.menuBarGaleria);
        setSupportActionBar(toolbar);
        getWindow().addFlags(1024);
        this.gridView = (GridView) findViewById(R.id.galeria);
        this.adapter = new ProjetoListAdapter(this);
        this.gridView.setAdapter(this.adapter);
        // The listener receives this activity, so it can reach its package-visible members.
        this.gridView.setOnItemClickListener(new GaleriaItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_galeria, this.menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_galeria_voltar) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onLowMemory() {
        // Requests a garbage collection before the framework's own low-memory handling.
        Runtime.getRuntime().gc();
        super.onLowMemory();
    }

}
