/*
 * Mutable holder for one int, starting at 0, read and set through getValue and setValue.
 */
package unnamed;

public class IntHolder{
    public int value;

    public void setValue(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

}
