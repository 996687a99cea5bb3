package net.brivabex.fakecalllib.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.R;
import net.brivabex.fakecalllib.Source;
import net.brivabex.fakecalllib.dao.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Test
    public void savedContactIsReadBackAsTheActiveOne() {
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        DataStore store = new DataStore(activity, R.string.database_name, R.string.database_version);
        Contact contact = new Contact();
        contact.setUid("c1");
        contact.setName("Ann");
        contact.setNumber("555");
        contact.setActive(true);
        store.addContactOrUpdate(contact, Source.user);

        Contact active = store.getContact();
        assertEquals("c1", active.getUid());
        assertEquals("Ann", active.getName());
        assertTrue(active.isActive());
    }
}
