/*
 * Shows the signed-in user's projects in a single-column list and returns the chosen project's id
 * to the caller as the long extra "idProjeto" with RESULT_OK. onCreate reads the local projects
 * synchronously from the database, then asks ProjetoRepository for remote ones. onProjectsLoaded
 * merges both into projetoDTOs and only then creates the adapter, so the list stays empty until
 * that callback arrives. Selecting an item finishes the activity at once.
 */
package br.com.eltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import br.com.eltara.adapters.GaleriaProjetosAdapter;
import br.com.eltara.models.ProjetoDTO;
import br.com.eltara.models.ProjetoRepository;
import br.com.eltara.app.UserSession;

import com.talranix.eltara.core.beans.Projeto;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;

import java.util.ArrayList;
import java.util.List;

public class GaleriaActivity extends AppCompatActivity implements ProjetoRepository.ProjetoCallback,
        GaleriaProjetosAdapter.OnItemClickListener {
    private GaleriaProjetosAdapter adapter;
    /**
     * Scratch holder used while converting local projects in onProjectsLoaded; it is left pointing
     * at the last new ProjetoDTO created.
     */
    ProjetoDTO currentDto;
    private Menu menu;
    List<ProjetoDTO> projetoDTOs = new ArrayList<>();
    /**
     * The signed-in user's local projects, read in onCreate once the activity has its context.
     */
    List<Projeto> projetos;
    private RecyclerView recyclerView;
    /**
     * The last chosen id, kept so that onActivityResult can return it again.
     */
    private long selectedProjectId;

    /**
     * Packs the id under "idProjeto", sets RESULT_OK and finishes, so every call ends this
     * activity.
     */
    private void returnSelectedProjeto(long projectId) {
        Intent data = new Intent();
        data.putExtra("idProjeto", projectId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            returnSelectedProjeto(this.selectedProjectId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadProjects, because onProjectsLoaded iterates projetos.
        projetos = ProjetoDao.listByUser(DatabaseHelper.getInstance(), UserSession.getInstance(this).getFirebaseUser().getUid());
        setTitle("");
        setContentView(R.layout.activity_galeria);
        Toolbar toolbar = findViewById(R.id.menuBarGaleria);
        setSupportActionBar(toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.recyclerView = findViewById(R.id.galeria);
        ProjetoRepository.getInstance().loadProjects(this, this);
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

    @Override
    public void onItemClick(int projectId, int adapterPosition) {
        // The int id widens to long for the result extra.
        this.selectedProjectId = projectId;
        returnSelectedProjeto(this.selectedProjectId);
    }

    @Override
    public void onProjectsLoaded(List<ProjetoDTO> remoteProjects) {
        // Local projects are added first, so they lead the list. Each call appends to projetoDTOs
        // without clearing it.
        for (Projeto p : this.projetos) {
            this.currentDto = new ProjetoDTO();
            this.projetoDTOs.add(this.currentDto.fromProjeto(p));
        }
        // Remote projects are added only when no local project has the same key
        if (!(remoteProjects == null || remoteProjects.isEmpty())) {
            int index;
            for (ProjetoDTO remoteDto : remoteProjects) {
                boolean noReference = true;
                // Example: local createdAt values 100 and 200 with remote ids 200 and 300 add only
                // remote 300. A project present in both places therefore appears once, as its
                // local copy.
                for (index = 0; index < this.projetos.size(); index++) {
                    if (this.projetos.get(index).getCreatedAt() == remoteDto.getId()) {
                        noReference = false;
                    }
                }
                if (noReference) {
                    this.projetoDTOs.add(remoteDto);
                }
            }
        }
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        this.adapter = new GaleriaProjetosAdapter(this, this.projetoDTOs, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onProjectLoaded(ProjetoDTO projeto) {
    }
}
