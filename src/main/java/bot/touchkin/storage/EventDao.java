/*
 * Room DAO contract for inserting, listing, deleting by id and clearing Event rows.
 */
package bot.touchkin.storage;

import java.util.List;

public interface EventDao {
    void insert(Event... events);

    void clear();

    void deleteByIds(String... ids);

    List<Event> listEvents(int limit);

}
