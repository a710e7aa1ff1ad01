/*
 * Groups mutable fields tied to one MenuView owner; reset restores defaults (-1 for the index, id
 * and soft-key fields, 0 for counts, selection and scroll offset, null label), and the constructor
 * calls it, so every new object starts in that state.
 */
package unnamed;

public class ActorState {
   public byte itemCount;
   public byte selection;
   public int rightSoftKey;
   public int leftSoftKey;
   public int extraIndex;
   public int titleId;
   public int counter;
   public String label;
   final MenuView owner;
   public int parentId;
   public int scrollOffset;
   public byte iconIndex;
   public int childCount;

   public ActorState(MenuView owner) {
      this.owner = owner;
      this.reset();
   }

   public void reset() {
      this.label = null;
      this.selection = 0;
      this.itemCount = 0;
      this.iconIndex = -1;
      this.extraIndex = -1;
      this.titleId = -1;
      this.counter = 0;
      this.parentId = -1;
      this.childCount = 0;
      this.rightSoftKey = -1;
      this.leftSoftKey = -1;
      this.scrollOffset = 0;
   }
}
