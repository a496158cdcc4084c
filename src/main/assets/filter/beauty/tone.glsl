precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float intensity;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	vec3 toned = mix(vec3(0.1, 0.3, 0.6), vec3(1.0, 0.7, 0.4), y) * y * 1.6;
	gl_FragColor = vec4(mix(c.rgb, clamp(toned, 0.0, 1.0), intensity), c.a);
}
