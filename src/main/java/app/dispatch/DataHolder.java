/*
 * Bundles several unrelated roles; the variant and the four object slots decide which methods make
 * sense. Built from a WorkDatabase2, it holds the database, an inserter and two
 * WorkProgressDeleteQuery objects, and runs each insert or delete inside its own transaction.
 * Other instances end a view transition, react to a choice on a text field, flag repeated names,
 * write an encryption info record, or hold object pools.
 */
package app.dispatch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.database.EntityInserter;
import app.database.WorkDatabase2;
import app.dialog.DriveCallback;
import app.pool.ObjectPool;
import androidx.constraintlayout.core.SolverVariable;
import app.signals.CancelListener;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.ui2.PendingRequest;

import java.util.HashSet;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionHeader;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionVerifier;
import org.apache.poi.poifs.crypt.standard.EncryptionRecord;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionHeader;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionVerifier;
import org.apache.poi.util.LittleEndianByteArrayOutputStream;

/* Shared holder for several small roles; "variant" selects the behaviour and the four slots hold its state. */
public final class DataHolder implements CancelListener, DriveCallback, EncryptionRecord {

    /**
     * Fixed at construction; write picks the RC4 layout for 7 and the standard layout otherwise,
     * and the int constructor fills slots only for 2.
     */
    public final int variant;

    public Object first;

    public Object second;

    public Object third;

    public Object fourth;

    /**
     * The second argument goes to fourth, not first.
     */
    public DataHolder(int variant, Object fourth, Object first, Object second, Object third) {
        this.variant = variant;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * In this layout third deletes one work spec's rows and fourth deletes all rows, matching
     * WorkProgressDeleteQuery variants 0 and 1, while second is the object insert casts to
     * EntityInserter.
     */
    public DataHolder(WorkDatabase2 database) {
        this.variant = 0;
        this.first = database;
        this.second = new WorkDatabaseTask(this, database, 4);
        this.third = new WorkProgressDeleteQuery(database, 0);
        this.fourth = new WorkProgressDeleteQuery(database, 1);
    }

    /**
     * Clears the view's animation before ending its transition in the parent, then calls a() on
     * third.
     */
    @Override
    public final void addToLoadView() {
        ((View) this.first).clearAnimation();
        ((ViewGroup) this.second).endViewTransition((View) this.first);
        ((androidx.fragment.app.h_2) this.third).a();
    }

    /**
     * Needs the database layout; a null id binds SQL NULL, and work_spec_id=? matches no row for
     * it.
     */
    public final void deleteForWorkSpec(String str) {
        ((WorkDatabase2) this.first).assertNotSuspendingTransaction();
        // The statement taken from third is passed back to it in finally, even when the update
        // throws.
        SupportSQLiteStatement statement = ((androidx.appcompat.view.menu.e_2) this.third).c();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        ((WorkDatabase2) this.first).beginTransaction();
        // setTransactionSuccessful runs only if the delete returns normally, so an exception makes
        // endTransaction roll it back.
        try {
            statement.executeUpdateDelete();
            ((WorkDatabase2) this.first).setTransactionSuccessful();
        } finally {
            ((WorkDatabase2) this.first).endTransaction();
            ((androidx.appcompat.view.menu.e_2) this.third).q(statement);
        }
    }

    /**
     * Same pattern as deleteForWorkSpec with the query in fourth, which has no parameter to bind.
     */
    public final void deleteAll() {
        ((WorkDatabase2) this.first).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((androidx.appcompat.view.menu.e_2) this.fourth).c();
        ((WorkDatabase2) this.first).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((WorkDatabase2) this.first).setTransactionSuccessful();
        } finally {
            ((WorkDatabase2) this.first).endTransaction();
            ((androidx.appcompat.view.menu.e_2) this.fourth).q(statement);
        }
    }

    /**
     * An exception from the inserter skips setTransactionSuccessful, so nothing is committed.
     */
    public final void insert(WorkProgress workProgress) {
        ((WorkDatabase2) this.first).assertNotSuspendingTransaction();
        ((WorkDatabase2) this.first).beginTransaction();
        try {
            ((EntityInserter) this.second).insert(workProgress);
            ((WorkDatabase2) this.first).setTransactionSuccessful();
        } finally {
            ((WorkDatabase2) this.first).endTransaction();
        }
    }

    @Override
    public final void remove2(int i) {
        // Choice 0 empties both the field and the request's text; choice 1 opens the prompt with
        // them; other values do nothing.
        if (i == 0) {
            ((EditText) this.first).setText("");
            ((PendingRequest) this.second).setTextField("");
        }
        if (i == 1) {
            ((InAppUpdateController) this.fourth).promptInput((EditText) this.first, (Activity) this.third, (PendingRequest) this.second);
        }
    }

    /* Returns true when the name was seen before; the first two names are kept without a set. */
    public final boolean isDuplicate(String str) {
        Object obj = this.second;
        if (((String) obj) == null) {
            this.second = str;
            return false;
        } else if (str.equals((String) obj)) {
            return true;
        } else {
            Object obj2 = this.third;
            if (((String) obj2) == null) {
                this.third = str;
                return false;
            } else if (str.equals((String) obj2)) {
                return true;
            } else {
                // The first name that matches neither slot creates the set and copies both slot
                // names into it. Example: a, b, c, c returns false, false, false, then true
                // because add finds c already present.
                if (((HashSet) this.fourth) == null) {
                    HashSet hashSet = new HashSet(16);
                    this.fourth = hashSet;
                    hashSet.add((String) this.second);
                    ((HashSet) this.fourth).add((String) this.third);
                }
                return !((HashSet) this.fourth).add(str);
            }
        }
    }

    @Override
    public final void write(LittleEndianByteArrayOutputStream littleEndianByteArrayOutputStream) {
        // Both layouts start with the major and minor version as shorts; only the standard layout
        // then writes the flags as an int before its header and verifier.
        switch (this.variant) {
            case 7:
                littleEndianByteArrayOutputStream.writeShort(((EncryptionInfo) this.first).getVersionMajor());
                littleEndianByteArrayOutputStream.writeShort(((EncryptionInfo) this.first).getVersionMinor());
                ((BinaryRC4EncryptionHeader) this.second).write(littleEndianByteArrayOutputStream);
                ((BinaryRC4EncryptionVerifier) this.third).write(littleEndianByteArrayOutputStream);
                return;
            default:
                littleEndianByteArrayOutputStream.writeShort(((EncryptionInfo) this.first).getVersionMajor());
                littleEndianByteArrayOutputStream.writeShort(((EncryptionInfo) this.first).getVersionMinor());
                littleEndianByteArrayOutputStream.writeInt(((EncryptionInfo) this.first).getEncryptionFlags());
                ((StandardEncryptionHeader) this.second).write(littleEndianByteArrayOutputStream);
                ((StandardEncryptionVerifier) this.third).write(littleEndianByteArrayOutputStream);
                return;
        }
    }

    /**
     * Only variant 2 fills slots, with three ObjectPool instances and a 32-element SolverVariable
     * array; other variants leave them null.
     */
    public DataHolder(int variant) {
        this.variant = variant;
        if (variant != 2) {
            return;
        }
        this.first = new ObjectPool(256, 0);
        this.second = new ObjectPool(256, 0);
        this.third = new ObjectPool(256, 0);
        this.fourth = new SolverVariable[32];
    }

    /**
     * Slots second through fourth stay null.
     */
    public DataHolder(Object first) {
        this.variant = 4;
        this.first = first;
    }
}
