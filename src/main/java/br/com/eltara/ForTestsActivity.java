/*
 * Test screen that works with projects from the local database and from a remote repository. It
 * merges both into one DTO list and can upload a project's source image to Firebase Storage.
 * Repository results arrive through the two ProjetoCallback methods: onProjectsLoaded keeps the
 * previous remote list unless the new one is non-empty, and then merges. onCreate must run before
 * salvarprojeto, since it initialises the database and reads the signed-in user's uid.
 */
package br.com.eltara;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.ProjetoDTO;
import br.com.eltara.models.ProjetoRepository;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForTestsActivity extends FragmentActivity implements ProjetoRepository.ProjetoCallback {
  private DatabaseHelper daoSession;
  private List<Projeto> projects = new ArrayList<>();
  private String userUid;
  private List<ProjetoDTO> projectDtos = new ArrayList<>();
  private List<ProjetoDTO> remoteProjects = new ArrayList<>();

  ImageView projectImage;

  ProjetoDTO currentProjectDto= new ProjetoDTO();

  @Override
  public void onProjectLoaded(ProjetoDTO project) {
    // A null result keeps the previous DTO in currentProjectDto.
    if (project != null) {
      currentProjectDto=project;
      System.out.println("XD");
    }
  }

  @Override
  public void onProjectsLoaded(List<ProjetoDTO> projects) {

    if(projects != null && !projects.isEmpty()) {
      this.remoteProjects = projects;
    }
    mergeProjects();
  }

  public void carregarProjeto()
  {
    ProjetoRepository.getInstance()
            .loadProject("1", this, this);
    Glide.with(this)
            .load(this.currentProjectDto.getUri())
            .into(projectImage);
  }
  /**
   * Appends every remote DTO, then one DTO built from each local project, to projectDtos and
   * returns that same list. The list is never cleared, so each call adds to earlier results.
   * Example: 2 remote and 3 local projects give 5 entries after one call and 10 after two.
   */
  public List<ProjetoDTO> mergeProjects() {
    ProjetoDTO dto;


    for ( ProjetoDTO remote : this.remoteProjects) {
      for (Projeto project : this.projects) {
        int remoteVsLocal = Long.compare(project.getCreatedAt(), remote.getId());
      }
      this.projectDtos.add(remote);
    }
    for(Projeto project : this.projects) {
      dto = this.currentProjectDto.fromProjeto(project);
      this.projectDtos.add(dto);
    }
    return this.projectDtos;
  }

  public void testeGenerico()
  {

  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_for_tests);
    ButterKnife.bind(this);
    DatabaseHelper.init(this);
    this.daoSession = DatabaseHelper.getInstance();
    this.userUid = UserSession.getInstance(this).getFirebaseUser().getUid();
  }

  public void salvarprojeto(){
    // Takes the entry at index 1, so the user needs at least two stored projects or get throws.
    Projeto projeto = (Projeto) ProjetoDao.listByUser(this.daoSession, this.userUid).get(1);
    currentProjectDto.fromProjeto(projeto);

    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageReference = storage.getReference();
    // Example path: a project with note n, creation time t and label L is stored at
    // userImages/n/t/L.jpg.
    StorageReference carrroRef=storageReference.child("userImages/"+projeto.getNote()+"/"+projeto.getCreatedAt()+"/"+projeto.getLabel()+".jpg");
    Uri file = Uri.fromFile(new File(projeto.getSourceUri().getPath()));


    // putFile starts uploading the local source file right away. The two listeners attached next
    // are the only place its outcome is seen.
    UploadTask uploadTask = carrroRef.putFile(file);
    uploadTask.a_9(new ForTestsFailureListener(this));
    uploadTask.a_10(new ForTestsUploadListener(this));

  }
}
