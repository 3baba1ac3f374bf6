/*
 * Turns wrapped server responses into the app's generic model entities. Each public map method
 * returns a fresh empty entity for a null response. Otherwise a private converter copies the data
 * fields with defaults for missing values, and ResponseHelper.fillResult then copies the
 * response's error, ret, token and timestamp onto the result. Setters are reused regardless of
 * their names, so each converter is the only record of where a server field lands.
 */
package com.bravelia.mobi.data;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Count;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Item;
import com.bravelia.mobi.data.model.content.Link;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespMbb;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MbbResponseMapper {
    /**
     * A response with null data still yields an empty Details that carries the response status. A
     * null response yields no status at all.
     */
    public static Details mapIndexView(BaseDataResponse<RespMbb.IndexViewObject> r) {
        if (r == null) {
            return new Details();
        }
        Details value = toIndexView(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    private static Details toIndexView(RespMbb.IndexViewObject data) {
        Details value = new Details();
        if (data != null) {
            // Amounts stay as text, and any missing field becomes "0" rather than null.
            value.setTitle(ValueParser.zeroIfNull(data.all_amount));
            value.setAuthor(ValueParser.zeroIfNull(data.all_benefit));
            value.setPublisher(ValueParser.zeroIfNull(data.per_coin_benefit));
            value.setDate(ValueParser.zeroIfNull(data.seven_deduce));
            value.setSummary(ValueParser.zeroIfNull(data.yesterday_benefit));
        }
        return value;
    }

    public static Section mapBenefitData(BaseDataResponse<RespMbb.BenefitDataObject> r) {
        if (r == null) {
            return new Section();
        }
        Section value = toBenefitData(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    /**
     * The items list is set only for a non-empty list. For a null or empty list, the Section keeps
     * whatever items its constructor gives it.
     */
    private static Section toBenefitData(RespMbb.BenefitDataObject data) {
        Section section = new Section();
        if (data != null) {
            section.setTitle(ValueParser.zeroIfNull(data.all_income));
            section.setSubtitle(ValueParser.zeroIfNull(data.currency_code));

            List<RespMbb.BenefitInfoObject> list = data.list;
            if (CollectionUtils.isNotEmpty(list)) {
                List<Item> items = new ArrayList<>();
                for (RespMbb.BenefitInfoObject obj : list) {
                    // Null elements still add a default Item, so the item count matches the server
                    // list.
                    items.add(toBenefitInfo(obj));
                }
                section.setItems(items);
            }
        }
        return section;
    }

    private static Item toBenefitInfo(RespMbb.BenefitInfoObject info) {
        Item item = new Item();
        if (info != null) {
            item.setName(ValueParser.zeroIfNull(info.grant_time));
            item.setValue(ValueParser.zeroIfNull(info.trans_balance));
            // A missing or non-numeric trans_type becomes Integer.MIN_VALUE; for example, "x"
            // gives -2147483648.
            item.setQuantity(ValueParser.parseInteger(info.trans_type));
        }
        return item;
    }

    public static Category mapPerCoinData(BaseDataResponse<RespMbb.PerCoinDataObject> r) {
        if (r == null) {
            return new Category();
        }
        Category value = toPerCoinData(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    /**
     * Same shape as toBenefitData: the currency code goes to the name, and the pairs are set only
     * when the list is non-empty.
     */
    private static Category toPerCoinData(RespMbb.PerCoinDataObject data) {
        Category category = new Category();
        if (data != null) {
            category.setName(ValueParser.zeroIfNull(data.currency_code));

            List<RespMbb.PerCoinInfoObject> list = data.list;
            if (CollectionUtils.isNotEmpty(list)) {
                List<Pair> items = new ArrayList<>();
                for (RespMbb.PerCoinInfoObject item : list) {
                    items.add(toPerCoinInfo(item));
                }
                category.setItems(items);
            }
        }
        return category;
    }

    private static Pair toPerCoinInfo(RespMbb.PerCoinInfoObject data) {
        Pair pair = new Pair();
        if (data != null) {
            // The date becomes the key and the profit becomes the value, each "0" when missing.
            pair.setKey(ValueParser.zeroIfNull(data.date));
            pair.setValue(ValueParser.zeroIfNull(data.profit));
        }
        return pair;
    }

    public static Menu mapSevenDeduceData(BaseDataResponse<RespMbb.SevenDeduceDataObject> r) {
        if (r == null) {
            return new Menu();
        }
        Menu value = toSevenDeduceData(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    /**
     * Same pattern as the other list converters, producing Link entries under the currency-coded
     * Menu.
     */
    private static Menu toSevenDeduceData(RespMbb.SevenDeduceDataObject data) {
        Menu menu = new Menu();
        if (data != null) {
            menu.setName(ValueParser.zeroIfNull(data.currency_code));

            List<RespMbb.SevenDeduceInfoObject> list = data.list;
            if (CollectionUtils.isNotEmpty(list)) {
                List<Link> entries = new ArrayList<>();
                for (RespMbb.SevenDeduceInfoObject item : list) {
                    entries.add(toSevenDeduceInfo(item));
                }
                menu.setEntries(entries);
            }
        }
        return menu;
    }

    private static Link toSevenDeduceInfo(RespMbb.SevenDeduceInfoObject data) {
        Link link = new Link();
        if (data != null) {
            link.setLabel(ValueParser.zeroIfNull(data.date));
            // The seven-day rate text is stored in the Link url field.
            link.setUrl(ValueParser.zeroIfNull(data.seven_rate));
        }
        return link;
    }

    public static Count mapAgreement(BaseDataResponse<RespMbb.AgreementObject> r) {
        if (r == null) {
            return new Count();
        }
        Count value = toAgreement(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    private static Count toAgreement(RespMbb.AgreementObject data) {
        Count value = new Count();
        if (data != null) {
            // A status of "1" gives count 1; a missing or non-numeric status gives
            // Integer.MIN_VALUE.
            value.setCount(ValueParser.parseInteger(data.status));
        }
        return value;
    }

    /**
     * Takes a raw response of any payload type and copies only its status fields, for calls whose
     * data is not needed.
     */
    public static EmptyEntity mapEmptyResult(BaseDataResponse r) {
        if (r == null) {
            return new EmptyEntity();
        }
        EmptyEntity entity = new EmptyEntity();
        ResponseHelper.fillResult(entity, r);
        return entity;
    }

    private static Profile toTransformInfo(RespMbb.TransformInfoObject info) {
        Profile profile = new Profile();
        if (info != null) {
            profile.setName(ValueParser.blankIfNull(info.asset));
            // create_time is in seconds and may be fractional: "1.5" becomes 1500 ms, and a
            // missing value becomes 0.
            profile.setCreatedAt(ValueParser.parseTimestampMillis(info.create_time));
            // Text fields here fall back to an empty string, not "0"; the id lands in the email
            // field and trans_balance in the phone field.
            profile.setEmail(ValueParser.blankIfNull(info.id));
            profile.setPhone(ValueParser.blankIfNull(info.trans_balance));
            profile.setAge(ValueParser.parseInteger(info.trans_type));
        }
        return profile;
    }

    public static TaggedListResponse<Profile> mapTransformList(BaseDataResponse<RespMbb.TransformListObject> r) {
        // fillResult runs before the null check and does nothing for a null response, so a null
        // response returns an empty list with no status copied.
        TaggedListResponse<Profile> r2 = new TaggedListResponse<>(new ArrayList<Profile>());
        ResponseHelper.fillResult(r2, r);
        if (r == null) {
            return r2;
        }
        RespMbb.TransformListObject data = r.getData();
        if (data == null) {
            return r2;
        }
        // scroll_id is kept as the list's tag, or an empty tag when it is missing.
        r2.setTag(ValueParser.blankIfNull(data.scroll_id));
        // CollectionUtils.size bounds the loop, and each element, null or not, adds one Profile.
        int size = CollectionUtils.size(data.list);
        for (int i = 0; i < size; ++i) {
            r2.addItem(toTransformInfo(data.list.get(i)));
        }
        return r2;
    }

    private static Record toTransLimit(RespMbb.TransLimitObject data) {
        Record record = new Record();
        if (data != null) {
            // effect_time goes from seconds to milliseconds. pool_is_max is parsed into size,
            // giving Integer.MIN_VALUE when it is absent or not numeric.
            record.setEffectTime(ValueParser.parseTimestampMillis(data.effect_time));
            record.setDescription(ValueParser.zeroIfNull(data.left_amount));
            record.setSize(ValueParser.parseInteger(data.pool_is_max));
        }
        return record;
    }

    public static Record mapTransLimit(BaseDataResponse<RespMbb.TransLimitObject> r) {
        if (r == null) {
            return new Record();
        }
        Record value = toTransLimit(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }

    private static Timestamps toIncomeInfo(RespMbb.IncomeInfoObject obj) {
        Timestamps value = new Timestamps();
        if (obj != null) {
            // Each date goes from seconds to milliseconds, or 0 when missing; for example, "100"
            // gives 100000. The id is parsed into status.
            value.setStart(ValueParser.parseTimestampMillis(obj.effect_date));
            value.setEnd(ValueParser.parseTimestampMillis(obj.grant_date));
            value.setUpdated(ValueParser.parseTimestampMillis(obj.receive_date));
            value.setStatus(ValueParser.parseInteger(obj.id));
        }
        return value;
    }

    public static Timestamps mapIncomeInfo(BaseDataResponse<RespMbb.IncomeInfoObject> r) {
        if (r == null) {
            return new Timestamps();
        }
        Timestamps value = toIncomeInfo(r.getData());
        ResponseHelper.fillResult(value, r);
        return value;
    }
}
