/*
 * Immutable value for one toolbar feature: its drawable resource name, display description and a
 * stored position number. The description is also the key on which FeaturesBarView chooses a tap
 * action. Equality and hashing cover all three fields.
 */
package app.toolbar;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureItem {
    private final String description;
    private final String imageResName;
    /**
     * Carried unchanged through save and load; where an item appears is set by its index in the
     * list, not by this number.
     */
    private final int position;

    /**
     * A null name or description throws at once through the Kotlin null checks.
     */
    public FeatureItem(String imageResName, String description, int position) {
        Intrinsics.checkNotNullParameter(imageResName, "imageResName");
        Intrinsics.checkNotNullParameter(description, "description");
        this.imageResName = imageResName;
        this.description = description;
        this.position = position;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageResName() {
        return this.imageResName;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeatureItem)) {
            return false;
        }
        FeatureItem featureItem = (FeatureItem) other;
        // Because the resource name is compared, the same feature loaded under a "_light" and a
        // "_dark" suffix gives two unequal items.
        if (!Intrinsics.areEqual(this.imageResName, featureItem.imageResName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, featureItem.description)) {
            return false;
        }
        return this.position == featureItem.position;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold, so items that are equal by equals always share a
        // hash.
        return (((this.imageResName.hashCode() * 31) + this.description.hashCode()) * 31) + this.position;
    }

    @Override
    public String toString() {
        return "FeatureItem(imageResName=" + this.imageResName + ", description=" + this.description + ", position=" + this.position + ')';
    }
}
