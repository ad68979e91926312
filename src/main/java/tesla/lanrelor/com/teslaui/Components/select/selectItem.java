package tesla.lanrelor.com.teslaui.Components.select;

import com.bigkoo.pickerview.model.IPickerViewData;

import org.json.JSONArray;

/**
 * One entry of a select wheel: its name, and the entries of the next wheel under it.
 */
public class selectItem implements IPickerViewData {
    private String name;
    /**
     * The entries of the next wheel under this one, as JSON.
     */
    private JSONArray sub;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONArray getSub() {
        return sub;
    }

    public void setSub(JSONArray sub) {
        this.sub = sub;
    }

    @Override
    public String getPickerViewText() {
        // The wheel shows the name.
        return name;
    }
}
