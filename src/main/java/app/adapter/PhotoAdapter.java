/*
 * Lists the group's photos by name, using two parallel lists where index i of each describes the
 * same photo. A tap on a row opens ViewFotoActivity with that photo's path under the extra "Uri".
 * Deletion is handed to FotoBolleActivity.confirmDelete, so this adapter never changes either list
 * itself.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.FotoBolleActivity;
import it.htg.autobollettazione.activity.ViewFotoActivity;

import java.util.ArrayList;

/**
 * Elenco delle foto del gruppo (percorsi e nomi allineati per indice): il tocco su una riga apre
 * la foto in ViewFotoActivity; in FotoBolleActivity ogni riga ha anche il pulsante per eliminarla.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public final Context context;
    public final ArrayList<String> paths;
    public final ArrayList<String> names;

    /**
     * Both lists are kept as given, so the owning screen must keep them aligned whenever it adds
     * or removes a photo.
     */
    public PhotoAdapter(Context context, ArrayList<String> paths, ArrayList<String> names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_foto, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The adapter position is read when the row is tapped, so it stays correct after rows
        // move.
        holder.itemView.setOnClickListener(view -> context.startActivity(
                new Intent(context, ViewFotoActivity.class).putExtra("Uri", paths.get(holder.getBindingAdapterPosition()))));
        // Only FotoBolleActivity can delete a photo (its confirm listener works on that screen).
        holder.deleteButton.setVisibility(context instanceof FotoBolleActivity ? View.VISIBLE : View.GONE);
        // The cast runs only on a click, and the button is gone unless the context is a
        // FotoBolleActivity.
        holder.deleteButton.setOnClickListener(view -> ((FotoBolleActivity) context).confirmDelete(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // When the lists differ in length, only the common part is shown, e.g. 3 paths and 2 names
        // give 2 rows.
        return Math.min(paths.size(), names.size());
    }

    public static final class PhotoHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final Button deleteButton;

        public PhotoHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtNomeFoto);
            deleteButton = itemView.findViewById(R.id.btnEliminaFoto);
        }
    }
}
