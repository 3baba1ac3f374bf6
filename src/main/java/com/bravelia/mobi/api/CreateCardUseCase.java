/*
 * Sends a card order to the rate source. CreateCardParams holds twelve strings, and
 * buildObservable hands them to submitOrder in one fixed order. The only result is an EmptyEntity.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * Orders a debit card: the twelve form values go to the card source in the order they were given.
 */
public class CreateCardUseCase extends UseCase<CreateCardUseCase.CreateCardParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(CreateCardParams params) {
        // All twelve arguments are Strings, so the compiler cannot catch a swapped pair. This
        // order must match submitOrder's parameter order exactly.
        return DataProviders.getRateSource().submitOrder(params.countryAlpha2, params.displayName, params.embossedName,
                params.email, params.nationality, params.birthday, params.country, params.address, params.postCode,
                params.state, params.city, params.idDoc);
    }

    public static final class CreateCardParams implements Params {
        /**
         * countryAlpha2 and country are separate values, and both are sent.
         */
        private String countryAlpha2;
        private String displayName;
        private String embossedName;
        private String email;
        private String nationality;
        private String birthday;
        private String country;
        private String address;
        private String postCode;
        private String state;
        private String city;
        private String idDoc;

        public CreateCardParams(String countryAlpha2, String displayName, String embossedName, String email,
                                String nationality, String birthday, String country, String address,
                                String postCode, String state, String city, String idDoc) {
            // No value is checked or trimmed here, so nulls and empty strings reach the source
            // unchanged.
            this.countryAlpha2 = countryAlpha2;
            this.displayName = displayName;
            this.embossedName = embossedName;
            this.email = email;
            this.nationality = nationality;
            this.birthday = birthday;
            this.country = country;
            this.address = address;
            this.postCode = postCode;
            this.state = state;
            this.city = city;
            this.idDoc = idDoc;
        }
    }
}
