package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OptionItem;
import app.solmero.ShapeModelFactory;

import it.htg.autobollettazione.R;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Scelta singola della classe del gruppo: la classe scelta (etichetta dell'OptionItem) va nel
 * modello condiviso, dove la leggono la conferma del dialog e il salvataggio del gruppo.
 * La voce di intestazione della lista (valore vuoto) non e' selezionabile e non viene mostrata.
 */
public final class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassHolder> {

    public final Context context;
    public final ArrayList<OptionItem> classes;
    public String selectedClass;

    public ClassAdapter(Context context, ArrayList<OptionItem> classList, String selectedClass) {
        this.context = context;
        // A null list gives an empty adapter. Entries with an empty value are dropped, so
        // positions index this filtered copy and not the caller's list.
        this.classes = classList == null ? new ArrayList<>()
                : classList.stream().filter(item -> !item.value.isEmpty()).collect(Collectors.toCollection(ArrayList::new));
        this.selectedClass = selectedClass;
    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassHolder(LayoutInflater.from(context).inflate(R.layout.item_classe, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassHolder holder, int position) {
        String label = classes.get(position).label;
        holder.choice.setText(label);
        // Rows match the selection by label, so two entries with the same label would both show as
        // checked.
        holder.choice.setChecked(label.equals(selectedClass));
        holder.choice.setOnClickListener(view -> {
            // The position is read when the row is clicked, not at bind time, because a recycled
            // holder may show another row by then.
            selectedClass = classes.get(holder.getBindingAdapterPosition()).label;
            ShapeModelFactory.getInstance().bottomLeftSize = selectedClass;
            // Every row is rebound so the button that was checked before is cleared, which keeps
            // the choice single.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public static final class ClassHolder extends RecyclerView.ViewHolder {
        public final RadioButton choice;

        public ClassHolder(View itemView) {
            super(itemView);
            choice = itemView.findViewById(R.id.rbClasse);
        }
    }
}
