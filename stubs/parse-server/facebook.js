// Stand-in for Facebook's sign-in check, which cannot be reached here: it accepts authData that
// carries an id and an access_token and refuses any other with Parse.Error 101.
const Parse = require('parse/node').Parse;

function refuse() {
  return Promise.reject(new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.'));
}

module.exports = {
  validateAppId() {
    return Promise.resolve();
  },
  validateAuthData(authData) {
    return authData && authData.id && authData.access_token ? Promise.resolve() : refuse();
  },
};
